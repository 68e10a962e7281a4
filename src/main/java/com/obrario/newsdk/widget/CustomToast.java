/*
 * Builds a long toast with a custom view near the top center, 5 dp down, and sets its window
 * animation by reading the Toast's internal mTN and mParams fields through reflection. If either
 * field is missing or inaccessible, the error is logged and the toast is returned without the
 * custom animation.
 */
package com.obrario.newsdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.obrario.newsdk.account.DisplayUtil;
import com.obrario.newsdk.account.LogUtils;

import java.lang.reflect.Field;

public class CustomToast {

	/**
	 * 创建自定义Toast效果
	 * 
	 * @param animations
	 *            自定义定义动画
	 */
	public static Toast makeToast(Context context, View view, int animations) {
		// 创建Toast对象
		Toast toast = new Toast(context);
		// 为toast设置自定义的view对象
		toast.setView(view);
		// 为toast设置显示位置(依据自己的要求进行设置显示位置)
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dp2px(context, 5.0F));
		// 为toast指定显示时间(依据自己的要求进行设置显示时间)
		toast.setDuration(Toast.LENGTH_LONG);
		// Reflection failures are caught here so makeToast still returns a usable toast.
		try {
			// 反射视图内的mTN，获得将要在窗口上显示的对象
			Object mTN = readField(toast, "mTN");
			if (mTN != null) {
				Object mParams = readField(mTN, "mParams");
				if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
					WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
					// 设置窗口显示动画
					params.windowAnimations = animations;
				}
			}
		} catch (Exception e) {
			LogUtils.error("MyWelcomeToast--" + e.toString());
			e.printStackTrace();
		}
		return toast;
	}

	/**
	 * 读取给定对象中特定属性的值
	 */
	private static Object readField(Object object, String fieldName) throws IllegalAccessException, NoSuchFieldException {
		Class<?> clazz = object.getClass();// 得到源对象的Class
		// getDeclaredField looks only at the runtime class itself, not its superclasses, and
		// throws NoSuchFieldException for an unknown name.
		Field field = clazz.getDeclaredField(fieldName);
		Object value = null;
		if (field != null) {
			field.setAccessible(true);// 因为字段常常都是私有的访问修饰符private，需要设置此字段是允许访问的
			// 来绕过反射时的常见的Java语言访问检查
			// 获取给定对象上的反射字段的值
			value = field.get(object);
		}
		return value;
	}
}
