/*
 * Makes three help tabs act as one exclusive group. When a tab becomes checked, it gets the
 * selected font color and the scroll layout moves to that tab's screen. The other two tabs get the
 * normal font color and are unchecked. Unchecking a tab does nothing, so this listener alone keeps
 * the tabs exclusive.
 */
package norvevia.exch.ui;

import android.widget.CompoundButton;

import norvevia.skin.MainActivity;

final class HelpTabCheckedListener implements CompoundButton.OnCheckedChangeListener {
   private HelpActiv activity;

   HelpTabCheckedListener(HelpActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // Unchecking events fall through here, so the setChecked(false) calls below cannot start
      // another tab switch.
      if(isChecked) {
         // The selected color is applied before the tab is identified, so any button gets it, even
         // one that matches none of the three.
         MainActivity.applySkinStyle(this.activity.skinContext, button, "xct_lthj_skin_color_font_tabSelect", "color", 1);
         // Screen indexes: basic is 0, FAQ is 1, trade is 2.
         if(button == this.activity.basicTabRadio) {
            this.activity.scrollLayout.setToScreen(0);
            MainActivity.applySkinStyle(this.activity.skinContext, this.activity.tradeTabRadio, "xct_lthj_skin_color_font_tab", "color", 1);
            MainActivity.applySkinStyle(this.activity.skinContext, this.activity.faqTabRadio, "xct_lthj_skin_color_font_tab", "color", 1);
            this.activity.faqTabRadio.setChecked(false);
            this.activity.tradeTabRadio.setChecked(false);
         } else if(button == this.activity.faqTabRadio) {
            this.activity.scrollLayout.setToScreen(1);
            MainActivity.applySkinStyle(this.activity.skinContext, this.activity.tradeTabRadio, "xct_lthj_skin_color_font_tab", "color", 1);
            MainActivity.applySkinStyle(this.activity.skinContext, this.activity.basicTabRadio, "xct_lthj_skin_color_font_tab", "color", 1);
            this.activity.basicTabRadio.setChecked(false);
            this.activity.tradeTabRadio.setChecked(false);
         } else if(button == this.activity.tradeTabRadio) {
            this.activity.scrollLayout.setToScreen(2);
            MainActivity.applySkinStyle(this.activity.skinContext, this.activity.basicTabRadio, "xct_lthj_skin_color_font_tab", "color", 1);
            MainActivity.applySkinStyle(this.activity.skinContext, this.activity.faqTabRadio, "xct_lthj_skin_color_font_tab", "color", 1);
            this.activity.basicTabRadio.setChecked(false);
            this.activity.faqTabRadio.setChecked(false);
         }
      }

   }
}
