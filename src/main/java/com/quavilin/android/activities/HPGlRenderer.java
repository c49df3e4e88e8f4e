/*
 * Reads the device's maximum OpenGL texture size once the surface has a size and saves it in
 * preferences; it creates and draws nothing.
 */
package com.quavilin.android.activities;

import android.opengl.GLSurfaceView;

import com.quavilin.android.lib.Preferences;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class HPGlRenderer implements GLSurfaceView.Renderer {

	final HPActivity activity;
	
	HPGlRenderer(HPActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// glGetIntegerv writes one value for this parameter, so a one-slot buffer is enough and
		// index 0 holds it.
		IntBuffer buffer = IntBuffer.allocate(1);
		gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, buffer);
		Preferences.getInstance(activity).setMaxTextureSize(buffer.get(0));
	}

	@Override
	public void onDrawFrame(GL10 gl) {}

}
