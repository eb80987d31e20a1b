/*
 * Holds skin colors and backgrounds and applies them to Android views. Two lists hold one map per
 * skin index, keyed by an int id; applyBackgroundStyle and applyTextStyle look up the map at
 * skinKey and apply the entry whose key equals mapKey[bgMapIndex]. Two direct maps keyed by view
 * id are applied by applyStyles to whichever of those views contentView contains. Values may be a
 * Drawable, an Integer or a color String, and each apply method acts only after the matching
 * setter has stored a non-null, non-empty collection.
 */
package com.norvevia.account;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 主题样式持有者：保存背景样式和文字颜色映射表，并将其应用到视图
 */
public class ThemeStyleHolder {

    /**
     * Indexed by skin number; each element is a Map from an Integer key to a Drawable, a
     * background resource id or a color string.
     */
    private ArrayList backgroundStyles;
    private ArrayList textStyles;
    /**
     * Keyed by view id, with the same kinds of values as backgroundStyles.
     */
    private Map backgroundColors;
    /**
     * Keyed by view id; values are color ints or color strings.
     */
    private Map textColors;
    
	/**
     * 获取背景样式列表
     */
    public final ArrayList getBackgroundStyles() {
        // Returns the stored list itself, so changes made through it affect later apply calls.
        return backgroundStyles;
    }
    
    /**
     * skinKey must be a valid index into backgroundStyles, and every map key must be an Integer,
     * or the get call or the cast throws. A Drawable with a constant state is rebuilt from it, so
     * this view gets its own instance instead of the stored one. An Integer is a background
     * resource id. A String goes through Color.parseColor, for example "#336699", which throws
     * IllegalArgumentException for an unknown format.
     */
    public final void applyBackgroundStyle(int skinKey, int[] mapKey, 
            int bgMapIndex, View bgView) {
        if (backgroundStyles != null) {
            int bgSize = backgroundStyles.size();
            if (bgSize > 0) {
                for (int i = 0; i < bgSize; i++) {
                    Map mp = (Map) backgroundStyles.get(skinKey);
                    Set stSet = mp.entrySet();
                    for (Iterator it = stSet.iterator(); it.hasNext();) {
                        Entry en = (Entry) it.next();
                        Integer idkey = (Integer) en.getKey();
                        if (idkey.intValue() == mapKey[bgMapIndex]) {
                            if (en.getValue() instanceof Drawable) {
                                Drawable drawable = (Drawable) en.getValue();
                                if (drawable.getConstantState() instanceof ConstantState) {
                                    drawable = drawable.getConstantState()
                                            .newDrawable();
                                }
                                bgView
                                        .setBackgroundDrawable(drawable);
                            } else if (en.getValue() instanceof Integer) {
                                bgView
                                        .setBackgroundResource(((Integer) en
                                                .getValue()).intValue());
                            } else if (en.getValue() instanceof String) {
                                bgView.setBackgroundColor(Color
                                        .parseColor((String) en.getValue()));
                            }
                        }
                    }
                }
            }

        }
    }
    
    /**
     * Looks up textStyles the same way applyBackgroundStyle does. Here an Integer value is used
     * directly as a color int, not as a resource id, and a String is parsed with Color.parseColor.
     */
    public final void applyTextStyle(int skinKey, int[] mapKey, int bgMapIndex,
            TextView bgView) {
        if (textStyles != null) {
            int bgSize = textStyles.size();
            if (bgSize > 0) {
                for (int i = 0; i < bgSize; i++) {
                    Map mp = (Map) textStyles.get(skinKey);
                    Set stSet = mp.entrySet();
                    for (Iterator it = stSet.iterator(); it.hasNext();) {
                        Entry en = (Entry) it.next();
                        Integer idkey = (Integer) en.getKey();
                        if (idkey.intValue() == mapKey[bgMapIndex]) {
                            if (en.getValue() instanceof Integer) {
                                bgView
                                        .setTextColor(((Integer) en.getValue())
                                                .intValue());
                            } else if (en.getValue() instanceof String) {
                                bgView.setTextColor(Color
                                        .parseColor((String) en.getValue()));
                            }
                        }
                    }
                }
            }

        }
    }
    
	/**
     * 设置背景样式列表
     */
    public final void setBackgroundStyles(List arr) {
        // The List is cast to ArrayList, so passing any other List implementation throws
        // ClassCastException; the list is kept by reference.
        this.backgroundStyles = (ArrayList) arr;
    }
    
    /**
     * Each backgroundColors entry is applied to contentView.findViewById(key), with the same
     * Drawable, resource id and color string handling as applyBackgroundStyle. Ids not found under
     * contentView are skipped.
     */
    public final void applyStyles(View contentView) {
        if (backgroundColors != null && backgroundColors.size() > 0) {
            Set stSet = backgroundColors.entrySet();
            for (Iterator it = stSet.iterator(); it.hasNext();) {
                Entry en = (Entry) it.next();
                Integer idkey = (Integer) en.getKey();
                View curView = contentView.findViewById(idkey.intValue());
                if (curView != null) {
                    if (en.getValue() instanceof Drawable) {
                        Drawable drawable = (Drawable) en.getValue();
                        if (drawable.getConstantState() instanceof ConstantState) {
                            drawable = drawable.getConstantState().newDrawable();
                        }
                        curView.setBackgroundDrawable(drawable);
                    } else if (en.getValue() instanceof Integer) {
                        curView.setBackgroundResource(((Integer) en.getValue())
                                .intValue());
                    } else if (en.getValue() instanceof String) {
                        curView.setBackgroundColor(Color
                                .parseColor((String) en.getValue()));
                    }
                }
            }
        }

        // Text colors go only to views that are TextView instances, which includes subclasses such
        // as Button; an Integer value is a color int here as well.
        if (textColors != null && textColors.size() > 0) {
            Set stSet = textColors.entrySet();
            for (Iterator it = stSet.iterator(); it.hasNext();) {
                Entry en = (Entry) it.next();
                Integer idkey = (Integer) en.getKey();
                View curView = contentView.findViewById(idkey.intValue());
                if (curView != null && curView instanceof TextView) {
                    if (en.getValue() instanceof Integer) {
                        ((TextView) curView).setTextColor(((Integer) en
                                .getValue()).intValue());
                    } else if (en.getValue() instanceof String) {
                        ((TextView) curView).setTextColor(Color
                                .parseColor((String) en.getValue()));
                    }
                }
            }
        }
    }
    
	/**
     * 设置文字样式列表
     */
    public final void setTextStyles(List arr) {
        // Uses the same ArrayList cast rule as setBackgroundStyles.
        this.textStyles = (ArrayList) arr;
    }
    
	/**
     * 设置背景颜色映射表
     */
    public void setBackgroundColors(Map mp) {
        this.backgroundColors = mp;
    }
    
	/**
     * 获取文字颜色映射表
     */
    public final Map getTextColors() {
        return textColors;
    }
    
	/**
     * 获取文字样式列表
     */
    public final ArrayList getTextStyles() {
        return textStyles;
    }
    
    /**
     * 获取背景颜色映射表
     */
    public final Map getBackgroundColors() {
        return backgroundColors;
    }

    public void setTextColors(Map mp) {
        textColors = mp;
    }
}
