/*
 * Builds a full-screen launch cover, adds it over an activity's root FrameLayout, and later fades
 * it out and detaches it. One shared instance keeps the view from the latest show call. hide
 * animates that view's alpha to zero over 500 ms and removes it from its parent when the fade
 * ends. hide does nothing unless show ran first. A second show replaces the stored reference, so
 * hide can then reach only the newer view.
 */
package com.lantafen.solitaire.popcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LaunchOverlay {
	/**
	 * Suppresses the lint warning for a static field that, through overlayView, keeps a view built
	 * from an Activity context.
	 */
	@SuppressLint("StaticFieldLeak")
	private static LaunchOverlay instance;
	private View overlayView;
	
	/**
	 * Creates the instance on the first call, and every later call returns that same object.
	 */
	public static LaunchOverlay getInstance() {
		if (instance == null) {
			instance = new LaunchOverlay();
		}
		return instance;
	}
	
	/**
	 * Each call builds a new view and overwrites overlayView, so a view added by an earlier call
	 * stays attached and hide can no longer reach it.
	 */
	public void show(Activity activity, FrameLayout rootFrame) {
		
		overlayView = createOverlayView(activity);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		rootFrame.addView(overlayView, params);
	}
	
	/**
	 * Children are added in this order and later children draw on top: a full-size background
	 * image, the launcher icon pinned top-center, then a spinner pinned to the bottom.
	 */
	private View createOverlayView(Activity activity) {
		// Used below as a raw pixel margin, 16 px rather than 16 dp, so the gap shrinks visually
		// on denser screens.
		int size = 16;
		
		RelativeLayout root = new RelativeLayout(activity);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		root.setLayoutParams(rootParams);
		root.setBackgroundResource(R.drawable.popcard_launcher_bg);
		
		ImageView imageBg = new ImageView(activity);
		imageBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageBg.setBackgroundResource(R.drawable.popcard_launcher_bg);
		imageBg.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(imageBg);
		
		ImageView imageIcon = new ImageView(activity);
		imageIcon.setBackgroundResource(R.drawable.popcard_launcher_ic);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageIcon.setLayoutParams(iconParams);
		root.addView(imageIcon);
		
		ProgressBar progressBar = new ProgressBar(activity);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		progressParams.bottomMargin = size;
		progressBar.setLayoutParams(progressParams);
		root.addView(progressBar);
		
		return root;
	}
	
	public void hide() {
		// Skips the fade when show never ran or the view is already detached, so a repeated hide
		// after removal does nothing.
		if (overlayView != null && overlayView.getParent() != null) {
			overlayView.animate()
					.alpha(0f)
					.setDuration(500)
					.setListener(new android.animation.Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(android.animation.Animator animation) {
						}
						
						@Override
						public void onAnimationEnd(android.animation.Animator animation) {
							// Checked again because the view may have been detached while the fade
							// ran. onAnimationCancel is empty, so a cancelled fade leaves the view
							// attached at its partial alpha.
							if (overlayView != null && overlayView.getParent() != null) {
								((ViewGroup) overlayView.getParent()).removeView(overlayView);
							}
						}
						
						@Override
						public void onAnimationCancel(android.animation.Animator animation) {
						}
						
						@Override
						public void onAnimationRepeat(android.animation.Animator animation) {
						}
					})
					.start();
		}
	}
}
