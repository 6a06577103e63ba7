/*
 * Raw comparator whose behaviour is fixed by the id given at construction: compare casts both
 * arguments to the type the chosen static routine takes, so any other type throws
 * ClassCastException.
 */
package app.report.sort;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

public final class ReportComparator implements Comparator {
    public final int id;
    public ReportComparator(int id) {
        this.id = id;
    }

    @Override
    public int compare(Object a, Object b) {
        // id 0 orders instrument data, any other id orders report files
        switch (id) {
            case 0:
                return ((CrashHandler.Companion) null).b((InstrumentData) a, (InstrumentData) b);
            default:
               // Both arguments must be File instances on this branch.
               return CrashlyticsReportPersistence.c((File) a, (File) b);
        }
    }
}
