package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The items of the gallery's source spinner, each shown in the given TextView layout. */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, List<String> items, int layout) {
        super(context, layout, items);
    }
}
