/*
 * Shows one image full screen and lets the user pinch to zoom it. onCreate loads the URL from the
 * "IMAGE_URL" extra with Glide, center-cropped into imgView. Touches that reach the activity are
 * passed to a ScaleGestureDetector, whose ScaleListener keeps a running scale factor and applies
 * it to the view.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.bumptech.glide.Glide;

public class ImageViewActivity extends AppCompatActivity {
    private AppCompatImageView imgView;
    private String imageUrl;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Cumulative zoom since the screen opened; it starts at 1, which means unscaled.
     */
    private float mScaleFactor = 1;
    String savedItemClicked;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;

    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        imgView = (AppCompatImageView) findViewById(R.id.imgView);

        Bundle extras = getIntent().getExtras();
        // Without extras nothing is loaded and the view stays empty.
        if (extras != null) {
            imageUrl = extras.getString("IMAGE_URL");
            Glide.with(this).load(imageUrl).centerCrop().into(imgView);
        }

        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());

    }
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        scaleGestureDetector.onTouchEvent(motionEvent);
        // Returning true marks each event as consumed, so the activity keeps receiving the rest of
        // the gesture.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                ImageViewActivity.this.finish();
                return true;

            }

        }
        return super.onOptionsItemSelected(item);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector)
        {
            // Each gesture step multiplies in its ratio, and the result is then clamped to 0.1–10.
            // For example, 4.0 times 3.0 gives 12.0, which is stored as 10.0.
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            mScaleFactor = Math.max(
                    0.1f,
                    Math.min(mScaleFactor, 10.0f));
            // The view itself is scaled, not its image matrix, so it grows about its pivot.
            imgView.setScaleX(mScaleFactor);
            imgView.setScaleY(mScaleFactor);
            return true;
        }
    }
}
