/*
 * Reads a file path from the "gif" extra and has Glide load that file into gifView; Glide decodes
 * off the main thread, so the image appears some time after onCreate returns.
 */
package com.dalroren.webtopdf;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wanyaluapps.webtopdf.R;

import java.io.File;

/**
 * Plays the GIF file named by the "gif" extra.
 */
public class gifanimate extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifanimate);
        Glide.with(this).load(new File(getIntent().getStringExtra("gif"))).into((ImageView) findViewById(R.id.gifView));
    }
}
