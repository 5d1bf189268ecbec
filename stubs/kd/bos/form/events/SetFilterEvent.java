// Stand-in for the host platform's part, not the platform.
package kd.bos.form.events;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class SetFilterEvent {
    private final List<QFilter> customQFilters = new ArrayList<>();

    public void addCustomQFilter(QFilter filter) {
        customQFilters.add(filter);
    }

    public QFilter[] getQFilters() {
        return customQFilters.toArray(new QFilter[0]);
    }
}
