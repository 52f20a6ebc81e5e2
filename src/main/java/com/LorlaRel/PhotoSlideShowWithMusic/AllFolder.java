package com.LorlaRel.PhotoSlideShowWithMusic;

import java.util.ArrayList;

/**
 * Video counts per folder row for MyGridAdapter outside the modes 3 to 5 of AllFolder2.
 */
public class AllFolder {
    static ArrayList<Integer> datesize;
}
