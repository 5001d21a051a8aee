/*
 * Shows a title and a message in a bottom sheet dialog that opens fully expanded and closes from
 * its close button. newInstance stores both strings in static fields, and onCreateView reads them
 * when the view is built. Because those fields are static, every instance shows whatever the most
 * recent newInstance call stored.
 */
package helper;

import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mariapps.seafarerportal.xtholdings.R;

import java.util.Objects;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * These are static, so they belong to no instance and are not saved in the fragment's
     * arguments.
     */
    static String message,title;

    public interface FragmentListener {
        void getView(View view);
    }


    public BottomSheetFragment() {
    }

    static FragmentListener mFragmentListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static BottomSheetFragment newInstance(String msg,String title) {
        message = msg;
        BottomSheetFragment.title = title;
        return new BottomSheetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Open the sheet fully expanded once it is shown
        Objects.requireNonNull(getDialog()).setOnShowListener(dialog -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;
            // The lookup runs in the show listener, once the dialog has placed the content inside
            // its design_bottom_sheet container. Forcing STATE_EXPANDED there skips the default
            // collapsed peek height.
            FrameLayout bottomSheet = d
                    .findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        View view = inflater.inflate(R.layout.notification_view_bottom_sheet, container, false);
        ImageView btnClose = view.findViewById(R.id.btnClose);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtMessage = view.findViewById(R.id.txtMessage);
        txtMessage.setText(message);
        txtTitle.setText(title);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public int getTheme() {
        // Sets the theme for the dialog this fragment creates.
        return R.style.BaseBottomSheetDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

}
