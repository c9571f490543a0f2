/*
 * Stand-in for the Fragmentation library's DefaultHorizontalAnimator (me.yokeyword.fragmentation
 * 0.10.x, not served by the registry): horizontal slides, from the platform's animations.
 */
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        super(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
