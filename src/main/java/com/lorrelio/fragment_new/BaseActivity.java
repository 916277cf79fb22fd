/*
 * Shared AppCompatActivity parent of the note and reminder screens; its onCreate only forwards to
 * the superclass.
 */
package com.lorrelio.fragment_new;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
