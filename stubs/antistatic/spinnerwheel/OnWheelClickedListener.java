// Stand-in for the android-spinnerwheel library's OnWheelClickedListener: hears a tap on a wheel item.
package antistatic.spinnerwheel;

public interface OnWheelClickedListener {
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
