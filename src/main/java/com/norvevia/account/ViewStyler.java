/*
 * Applies theme colors to views found by id under a root view, using maps passed in through the
 * ThemeStyleHolder setters. Backgrounds accept a Drawable, a resource id or a color string. Text
 * colors accept a color int or a color string and apply only to TextViews. Views missing from the
 * root are skipped, and values of any other type are ignored.
 */
package com.norvevia.account;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("deprecation")
public final class ViewStyler extends ThemeStyleHolder {
    /**
     * Both maps must use Integer view ids as keys, or the casts in applyStyles2 throw.
     */
    private Map backgrounds;
	private Map textColors2;

    public final void applyStyles2 (View rootView) {

		if(backgrounds != null && backgrounds.size() > 0)
		{
			Iterator iterator = this.backgrounds.entrySet().iterator();
			while (iterator.hasNext())
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				View view = rootView.findViewById(((Integer) entry.getKey()).intValue());
				
				if(view != null)
				{

					if(entry.getValue() instanceof Drawable)
					{
						Drawable drawable = (Drawable) entry.getValue();
					    // A non-null constant state gives each view a new Drawable instead of the
					    // same shared instance.
					    if(drawable.getConstantState() instanceof Drawable.ConstantState){
					    	view.setBackgroundDrawable(drawable.getConstantState().newDrawable());
				        } else {
			                view.setBackgroundDrawable(drawable);
				        }
					} else if (entry.getValue() instanceof Integer){
					    view.setBackgroundResource(((Integer) entry.getValue()).intValue());
						
					} else if (entry.getValue() instanceof String){
				        // Color.parseColor throws IllegalArgumentException on a string it does not
				        // recognize, such as "red1".
				        view.setBackgroundColor(Color.parseColor((String) entry.getValue()));
					} 
	
				}
			}    	
		}
		
		//自动设置控件的字体颜色
		if(textColors2 != null && textColors2.size() > 0)
		{
			Iterator iterator = this.textColors2.entrySet().iterator();
			while (iterator.hasNext())
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				View view = rootView.findViewById(((Integer) entry.getKey()).intValue());
				
				if (view != null && view instanceof TextView)
				{
					// Here an Integer is itself the color value, unlike in backgrounds, where it
					// is a resource id.
					if (entry.getValue() instanceof Integer){
					    ((TextView) view).setTextColor(((Integer) entry.getValue()).intValue());
						
					} else if (entry.getValue() instanceof String){
				        ((TextView) view).setTextColor(Color.parseColor((String) entry.getValue()));
					} 
				}
			}    	
		}
	}
	
    @Override
    public final void setBackgroundColors (Map backgroundMap)
    {
    	// Keeps the caller's map itself, so later changes to that map show up at the next
    	// applyStyles2.
    	this.backgrounds = backgroundMap;
  	  
    }
    
    @Override
    public final void setTextColors(Map textColor)
    {
    	this.textColors2 = textColor;
  	  
    }
}
