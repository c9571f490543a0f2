/*
 * Stand-in for the Fragmentation library's SupportActivity (me.yokeyword.fragmentation, not served
 * by the registry): the host activity of the passport fragments, on the support library's
 * FragmentManager.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentActivity;

public class SupportActivity extends FragmentActivity {
}
