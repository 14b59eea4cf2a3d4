/*
 * Callback that receives a single int position for a click.
 */
package com.alsavo.utils;

public interface RecyclerViewOnClickListener {

	public void onClick(int position);
}
