// Stand-in for jdaddressselector (chihane, not served by any reachable registry): a small working replacement on Android's own classes.
package chihane.jdaddressselector;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

/**
 * Province → city → county → street picker: a row of tabs with the choices so far (tap one to
 * choose that level again) over a list of the current level, fed by the AddressProvider. When a
 * level comes back empty, or a street is chosen, the path goes to the OnAddressSelectedListener.
 */
public class AddressSelector implements AdapterView.OnItemClickListener {
    private static final String CHOOSE = "请选择";
    private static final int LEVELS = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayout view;
    private final TextView[] tabs = new TextView[LEVELS];
    private final ArrayAdapter<String> adapter;
    private final List<?>[] items = new List<?>[LEVELS];
    private final Object[] chosen = new Object[LEVELS];
    private int level;
    private AddressProvider provider;
    private OnAddressSelectedListener listener;

    public AddressSelector(Context context) {
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(0xffffffff);
        LinearLayout tabRow = new LinearLayout(context);
        for (int i = 0; i < LEVELS; i++) {
            final int tabLevel = i;
            tabs[i] = new TextView(context);
            tabs[i].setPadding(pad, pad, pad, pad);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items[tabLevel] != null) showLevel(tabLevel);
                }
            });
            tabRow.addView(tabs[i]);
        }
        view.addView(tabRow);
        View divider = new View(context);
        divider.setBackgroundColor(0xffdddddd);
        view.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        view.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        updateTabs();
    }

    public View getView() {
        return view;
    }

    /** Starts the choice again from the provinces of this provider. */
    public void setAddressProvider(AddressProvider provider) {
        this.provider = provider;
        for (int i = 0; i < LEVELS; i++) {
            items[i] = null;
            chosen[i] = null;
        }
        request(0, 0);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private void request(int next, int parentId) {
        switch (next) {
            case 0:
                provider.provideProvinces(this.<Province>receiver(0));
                break;
            case 1:
                provider.provideCitiesWith(parentId, this.<City>receiver(1));
                break;
            case 2:
                provider.provideCountiesWith(parentId, this.<County>receiver(2));
                break;
            default:
                provider.provideStreetsWith(parentId, this.<Street>receiver(3));
                break;
        }
    }

    /** Receives one level, on the main thread whichever thread the provider answers on. */
    private <T> AddressProvider.AddressReceiver<T> receiver(final int forLevel) {
        return new AddressProvider.AddressReceiver<T>() {
            @Override
            public void send(final List<T> data) {
                Runnable show = new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && !data.isEmpty()) {
                            items[forLevel] = data;
                            showLevel(forLevel);
                        } else if (forLevel > 0) {
                            done();
                        }
                    }
                };
                if (Looper.myLooper() == Looper.getMainLooper()) show.run();
                else handler.post(show);
            }
        };
    }

    private void showLevel(int shown) {
        level = shown;
        adapter.clear();
        for (Object item : items[shown]) adapter.add(nameOf(item));
        adapter.notifyDataSetChanged();
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < LEVELS; i++) {
            boolean current = i == level;
            tabs[i].setText(chosen[i] != null ? nameOf(chosen[i]) : CHOOSE);
            tabs[i].setVisibility(chosen[i] != null || current ? View.VISIBLE : View.GONE);
            tabs[i].setTextColor(current ? 0xffe53935 : 0xff333333);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        chosen[level] = items[level].get(position);
        for (int i = level + 1; i < LEVELS; i++) {
            items[i] = null;
            chosen[i] = null;
        }
        if (level == LEVELS - 1) {
            done();
        } else {
            updateTabs();
            request(level + 1, idOf(chosen[level]));
        }
    }

    private void done() {
        updateTabs();
        if (listener != null) {
            listener.onAddressSelected((Province) chosen[0], (City) chosen[1], (County) chosen[2], (Street) chosen[3]);
        }
    }

    private static String nameOf(Object o) {
        if (o instanceof Province) return ((Province) o).name;
        if (o instanceof City) return ((City) o).name;
        if (o instanceof County) return ((County) o).name;
        return ((Street) o).name;
    }

    private static int idOf(Object o) {
        if (o instanceof Province) return ((Province) o).id;
        if (o instanceof City) return ((City) o).id;
        if (o instanceof County) return ((County) o).id;
        return ((Street) o).id;
    }
}
