package com.tallevia.hanumanchalissa;

import org.robolectric.shadows.util.DataSource;

final class Sounds {

    static DataSource of(int sound) {
        return DataSource.toDataSource("android.resource://com.tallevia.hanumanchalissa/" + sound);
    }
}
