package com.talrinex.zplayad.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取SDK自带的图片资源（随jar包发布的png文件）
 */
public class ResourceUtil {

	private static Bitmap loadBitmap(String name) {
		InputStream in = ResourceUtil.class.getResourceAsStream(name + ".png");
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Drawable getDrawable(String name, Context context) {
		return new BitmapDrawable(context.getResources(), loadBitmap(name));
	}

	public static Drawable getNinePatchDrawable(String name, Context context) {
		Bitmap bitmap = loadBitmap(name);
		byte[] chunk = bitmap == null ? null : bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 按钮背景：按下时显示 name_pressed 图片
	 */
	public static Drawable getButtonDrawable(String name, Context context) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(StateSetView.getPressedStateSet(), getDrawable(name + "_pressed", context));
		drawable.addState(StateSetView.getEmptyStateSet(), getDrawable(name, context));
		return drawable;
	}
}
