/*
 * Stand-in for the Fragmentation library's FragmentAnimator (me.yokeyword.fragmentation 0.10.x, not
 * served by the registry): the four animations of a fragment's transitions.
 */
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
