// Stand-in for the Leonids particle library (not served here); see README "Stand-ins".
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;

/**
 * A particle emitter that takes its settings and draws nothing.
 */
public class ParticleSystem {

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        return this;
    }

    /**
     * Emits nothing, unlike Leonids' burst from emitter.
     */
    public void oneShot(View emitter, int numParticles) {
    }
}
