/*
 * Groups an ImageView and a TextView in package-private fields that are set directly.
 */
package com.norvevia.account;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
  ImageView imageView; 
  TextView textView;
}
