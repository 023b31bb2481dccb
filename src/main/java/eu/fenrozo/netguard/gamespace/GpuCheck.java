/*
 * Shows a GL surface whose renderer, once a GL context exists, stores the renderer and vendor
 * strings in GGSharedPref and then moves on to the main screen.
 */
package eu.fenrozo.netguard.gamespace;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import eu.fenrozo.netguard.gamespace.sharedpreference.GGSharedPref;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Reads the GPU's renderer and vendor from GL once, stores them, and goes on to the main screen. */
public class GpuCheck extends AppCompatActivity {

    public final GLSurfaceView.Renderer renderer = new GLSurfaceView.Renderer() {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // glGetString needs a current GL context, which exists on the GL thread during this
            // callback.
            GGSharedPref.write("GPU_RENDERER", gl.glGetString(GL10.GL_RENDERER));
            GGSharedPref.write("GPU_VENDOR", gl.glGetString(GL10.GL_VENDOR));
            // This callback runs on the GL thread, so starting the next activity and finishing
            // this one are posted to the UI thread.
            runOnUiThread(() -> {
                startActivity(new Intent(GpuCheck.this, GGMainActivity.class));
                finish();
            });
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        @Override
        public void onDrawFrame(GL10 gl) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs first, since the renderer writes to it.
        GGSharedPref.init(this);
        GLSurfaceView surface = new GLSurfaceView(this);
        surface.setRenderer(renderer);
        setContentView(surface);
    }
}
