/*
 * Check box that draws its own look. When checked, it shows the select background with a white
 * icon-font glyph, tinted with the theme's popup header color if one is set. When unchecked, it
 * shows the deselect background and no text. Every setChecked call applies this look before the
 * normal state change.
 */
package yw.wemet.ngageapp.options;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.NgageApplication;

public class MyCheckBox extends CheckBox
{

	AssetManager assetManager;
	Typeface typeface;
	AppThemeClass appThemeContainer;

	public MyCheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		assetManager = context.getAssets();
		typeface = Typeface.createFromAsset(assetManager, "fonts/icomoon.ttf");
		appThemeContainer = NgageApplication.getInstance().getThemeClass();

		// The superclass constructor can call the overridden setChecked before these fields are
		// assigned, so the look is applied again once the font and theme are loaded.
		setDrawable(isChecked());
	}

	@Override
	public void setChecked(boolean checked)
	{
		setDrawable(checked);
		super.setChecked(checked);
	}

	public void setDrawableColorButton(View view, String colorThemeName)
	{
		// The view's background must be a GradientDrawable, and colorThemeName must be a color
		// string that Color.parseColor accepts; otherwise this throws.
		GradientDrawable drawable = (GradientDrawable) view.getBackground();
		drawable.setColor(Color.parseColor(colorThemeName));
	}

	public void setDrawable(boolean check)
	{
		if (check)
		{
			this.setBackgroundResource(R.drawable.select);

			this.setTypeface(typeface);
			this.setText("\ue676");
			this.setTextSize(10);
			this.setTextColor(Color.parseColor("#ffffff"));

			if (appThemeContainer != null)
			{
				if (appThemeContainer.getPopdet_head_bgclr() != null
						&& !appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase(""))
				{
					setDrawableColorButton(this, appThemeContainer.getPopdet_head_bgclr());
				}
			}

		}
		else
		{
			this.setBackgroundResource(R.drawable.deselect);
			this.setText("");
		}
	}

}
