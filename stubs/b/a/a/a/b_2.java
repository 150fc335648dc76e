// Stand-in for a sectioned RecyclerView adapter library that no registry serves, kept under the
// name the app uses. It lays every section (c_2) out as its header followed by its rows, inflates
// each section's own layouts and hands holder creation and binding to the section.
package b.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class b_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<c_2> sections = new ArrayList<>();

    /** Adds a section after the others. */
    public void a(c_2 section) {
        sections.add(section);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (c_2 section : sections) {
            count += 1 + section.a();
        }
        return count;
    }

    // View type: section index * 2, plus 1 for a row (0 for the header).
    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int size = 1 + sections.get(i).a();
            if (position < size) {
                return i * 2 + (position == 0 ? 0 : 1);
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        c_2 section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerLayoutId : section.itemLayoutId, parent, false);
        return header ? section.b(view) : section.a(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (c_2 section : sections) {
            int size = 1 + section.a();
            if (position < size) {
                if (position == 0) {
                    section.a(holder);
                } else {
                    section.a(holder, position - 1);
                }
                return;
            }
            position -= size;
        }
    }
}
