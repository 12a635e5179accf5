/*
 * Produces per-frame offsets for a decelerating fling that lasts at most 500 ms. start sets the
 * total distance and the start time. Each later computeOffset call turns the elapsed time into
 * eased progress and stores only the part of the distance not yet handed out, so the values summed
 * across a fling add up to roughly the whole distance.
 */
package com.sytadex.go.launcher.superwidget.sector;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class FlingScroller {
    private Interpolator interpolator;
    private boolean finished;
    private long startTime;
    private float lastOffset;
    private float distance;
    private float currentOffset;
    private float progress;

    public FlingScroller() {
        interpolator = new DecelerateInterpolator(3);
    }

    public boolean isFinished() {
        return finished;
    }

    public void forceFinish() {
        finished = true;
        currentOffset = 0.0F;
    }

    public float getCurrentOffset() {
        return currentOffset;
    }

    /**
     * Returns true only while a step is pending. The fling also ends early once a step drops below
     * half a unit, as happens late in the curve when the easing flattens.
     */
    public boolean computeOffset() {
        if (!finished) {
            progress = System.currentTimeMillis() - startTime;
            progress /= 500;

            if (progress >= 1.0F) {
                finished = true;
                currentOffset = 0.0F;
            } else {
                progress = interpolator.getInterpolation(progress);
                if (progress >= 1.0F) {
                    finished = true;
                    currentOffset = 0.0F;
                } else {
                    currentOffset = progress * distance - lastOffset;
                    lastOffset = progress * distance;
                    if (Math.abs(currentOffset) < 0.5F) {
                        finished = true;
                        currentOffset = 0.0F;
                    } else {
                        if (!finished)
                            return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public void start(int velocity) {
        finished = false;
        // Integer division: a velocity of 2345 gives a distance of 234.
        distance = velocity / 10;
        lastOffset = 0.0F;
        startTime = System.currentTimeMillis();
    }

}
