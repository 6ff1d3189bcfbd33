/*
 * Builds a grid of promoted apps for one category and appends it to a container supplied by the
 * caller. A single shared instance is handed out by getInstance. renderCydaRaView inflates the
 * layout, attaches a new adapter to the grid, picks a fixed list of entries by type, gives that
 * list to the adapter and only then adds the inflated view. Each call adds another view, so
 * calling it twice on one container shows two grids.
 */
package com.cydara;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ads.control.R;
import com.utils.AppInstance;
import com.utils.AppsAdapter;
import com.utils.CustomGridView;

import java.util.ArrayList;

public class CydaraHelper {

    /**
     * The switch in renderCydaRaView matches only these three strings; any other type yields an
     * empty grid, though the view is still added.
     */
    public static final String TYPE_MESSAGING = "messaging";
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_DOCUMENT = "document";
    public static CydaraHelper instance;

    /**
     * Created on first call. It keeps no adapter or grid, so no rendered activity is held.
     */
    public static CydaraHelper getInstance() {
        if(instance==null) {
            instance = new CydaraHelper();
        }
        return instance;
    }

    /**
     * type must not be null, because a switch on a null String throws NullPointerException before
     * any view is added.
     */
    public void renderCydaRaView(Activity activity, ViewGroup container, String type) {
        // Because the root is null, the layout's own root layout attributes are not applied, and
        // the container's default layout params are used when the view is added below.
        View view= activity.getLayoutInflater().inflate(R.layout.layout_cydara_1,null);
        AppsAdapter appsAdapter = new AppsAdapter(activity);
        CustomGridView appsGridView = view.findViewById(R.id.appsGridView);
        // The adapter is attached while its list is still unset; the list is assigned after the
        // switch, and the grid is refreshed at that point.
        appsGridView.setAdapter(appsAdapter);
        ArrayList<AppInstance> appInstances = new ArrayList<>();

        // Each type promotes apps from the other categories
        switch (type) {
            // Each AppInstance takes a display name, an image URL and a package-style identifier,
            // in that order.
            case TYPE_EMAIL: {
                appInstances.add(new AppInstance("PDF Reader", "https://play-lh.googleusercontent.com/vBl3-Mv7Ls1hCX1OaZ9_coakbIBvRCmTVAaF_CEgctyw4lN2ClnArnW95JWbi8OWmSGa=s180-rw", "com.xsdev.pdfreader.pdfeditor.pdf.document"));
                appInstances.add(new AppInstance("DOCX Reader", "https://play-lh.googleusercontent.com/bQib80YGQKTwpzKgwacJWK0T3eJ2aajNQY4DXNUwAiVOWwSIiTi4I6Jmt491g09KilU=s180-rw", "com.xsdev.docxreader.docx.docxviewer.document.doc.office.viewer.reader.word"));
                appInstances.add(new AppInstance("PPT Reader", "https://play-lh.googleusercontent.com/f25GyI8H1hrMooKQihvBJgKJeIyIsQbj4oSTvlX8Fbl4IjXiwn2i0qJkH0WkvmfcpL8=s180-rw", "com.xsdev.ppt.viewer.reader.powerpointpresentation"));
                appInstances.add(new AppInstance("XLS Reader", "https://play-lh.googleusercontent.com/Vph0EgZh6NDX7FV0v_Q9--eaESfRE6bGPlYSK0T-tSFiF17tjWifkpzmor2YjCnIgQ=s180-rw", "com.xsdev.xls.xlsx.excelviwer.excelreader.spread.sheets"));
                break;
            }

            case TYPE_DOCUMENT : {
                appInstances.add(new AppInstance("LiteMail", "https://play-lh.googleusercontent.com/uvrre9OvcOLKC08NSmaqlNDdZpTbN-QuoV8G-8QYJXlYdgOZFDqpopaSikNE63ctOS0=s180-rw", "com.spiraldev.hotmail"));
                appInstances.add(new AppInstance("Hotmail", "https://play-lh.googleusercontent.com/lZHHcsOBqLlCvQD1EG4E44IYlWuOmhIw-CAdePYcfY0G2i9zOMZJ5vG3P-BJQzUWQ1g=s180-rw", "hotmail.hotmail.hotmail"));
                break;
            }

            // This is the last case, so it needs no break. Its list has six entries, against four
            // for email and two for document.
            case TYPE_MESSAGING : {
                appInstances.add(new AppInstance("Messenger", "https://play-lh.googleusercontent.com/f8qLyLPlLxkXoXDM84co0gLLANLQ5XLlNZOgvetH02ZrEphymvY4U4MZw6NOGfw4TY8=s360-rw", "com.abdev.messenger.messages.call.chat.messenger"));
                appInstances.add(new AppInstance("Maxi Taxi", "https://play-lh.googleusercontent.com/3tbnJiUuaBGMS8xyEaBG_OVfscUK92-F4xW5OtCvHXIi0tH4nFVHsyZL2je_bgML6e0=s360-rw", "com.sdev.maxitaxi"));
                appInstances.add(new AppInstance("Mr. Strange", "https://play-lh.googleusercontent.com/JKs7KLwlrShQVHNPY2oK-1C_fB_Y6uIQl_SXVCmilgrkZ5VEpiXlIrbJ9mDnsdkQB1Q=s360-rw", "com.sdev.mr.strange"));
                appInstances.add(new AppInstance("Brick Breaker", "https://play-lh.googleusercontent.com/tu1biOwPTxXqFiPor82UfFF5FRZCLEMe9buy8pvWQBghVQtk5Q0AdX3UkByCf8XEsHo=s360-rw", "com.sdev.brick.breaker"));
                appInstances.add(new AppInstance("LiteMail", "https://play-lh.googleusercontent.com/hrPoBedCoRVPUoAfjz3y3zYF6R8oHEmP1FJ4fCH71WODaWojw-DF_r0mEKVV5_Cea8-X=s360-rw", "com.spiraldev.hotmail"));
                appInstances.add(new AppInstance("DOCX", "https://play-lh.googleusercontent.com/u4C9lEptufDzrpymKPYGjwmiCY12ws3RUdIkTiecdlUWgksLVh_9wnB1Yjjdp4plTeJt=s360-rw", "com.xdev.docxreader.docx.docxviewer.document.doc.office.viewer.reader.word"));

            }
        }

        // Assigning the field replaces any list the adapter held, and notifyDataSetChanged makes
        // the already attached grid reload it. For an unmatched type, the grid reloads an empty
        // list.
        appsAdapter.appInstances = appInstances;
        appsAdapter.notifyDataSetChanged();
        // The view is added last, once its grid already has data.
        container.addView(view);

    }
}
