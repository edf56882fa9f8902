/*
 * Inflates the start layout, finds its one button and attaches the shared
 * StartClickListener.INSTANCE, so every instance reuses the same handler object. Unlike
 * ActivePanelFragment, this fragment keeps its views in instance fields, so no other code reads
 * them.
 */
package app.panel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import ir.branetia.game.R;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

/**
 * The start screen holds a single button. Pressing it selects page 1, the index
 * PanelPageListener.onPageSelected acts on to start day 1 when the stored day is 0.
 */
public final class StartPanelFragment extends Fragment implements Serializable {
    public View layout;
    public Button startButton;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A null inflater skips to the end and is reported as a NullPointerException naming the
        // inflater parameter.
        if (layoutInflater != null) {
            View inflate = layoutInflater.inflate(R.layout.fragment_panel_start, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…_start, container, false)");
            this.layout = inflate;
            View view = this.layout;
            if (view != null) {
                View findViewById = view.findViewById(R.id.fragment_panel_start_btn_start);
                Intrinsics.checkExpressionValueIsNotNull(findViewById, "layout.findViewById(R.id…nt_panel_start_btn_start)");
                Button button = (Button) findViewById;
                this.startButton = button;
                // The button came from a lookup already checked non-null, so this check passes and
                // the btnStart branch ends in an exception rather than a return.
                if (button != null) {
                    // Clicks only switch the page and the fab; the game itself is set up by
                    // PanelPageListener.onPageSelected once page 1 is selected.
                    button.setOnClickListener(StartClickListener.INSTANCE);
                    View root = this.layout;
                    if (root != null) {
                        return root;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("layout");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("btnStart");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("layout");
            throw null;
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
