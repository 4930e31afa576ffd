/*
 * Holds the ordered raw audio tracks and the current track index, both shared by the playback and
 * settings code.
 */
package com.tallevia.hanumanchalissa.Classes;

import com.tallevia.hanumanchalissa.R;

public class Globle_Variable {
    public static final int[] song={R.raw.hanuman_amritwani,R.raw.hanuman_chalisa,R.raw.mangal_bhavan_amangal_hari,
            R.raw.hanuman_ashtak,R.raw.shende_aise_sade,R.raw.dhruv_stuti,R.raw.shree_ram_stuti};
    public static int pos=0;
}
