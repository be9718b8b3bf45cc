package unnamed;

import android.view.View;
import android.widget.AdapterView;

// Listener of the convert settings spinners. The chosen values are read from the spinners when the
// dialog's OK button is pressed, so a selection itself needs no action.
public class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
