/*
 * Shows pending vaccination notifications as rows of title and summary and acts on a tapped one.
 * onItemClick cancels the two system notifications posted for that vaccination and child, drops
 * the row, then opens NotificationActivity for the child and due day and finishes the current
 * activity.
 */
package com.evlalin.adapter;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evlalin.R;
import com.evlalin.activities.NotificationActivity;
import com.evlalin.dto.VaccinationNotification;

import java.util.List;

public class VaccinationNotificationAdapter extends ArrayAdapter<VaccinationNotification> implements AdapterView.OnItemClickListener{
    Activity activity;
	public VaccinationNotificationAdapter(Activity activity, List<VaccinationNotification> list) {
		super(activity, R.layout.list_item_vaccine_notification,R.id.vcc_name, list);
		this.activity = activity;
	}

	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VaccinationNotification vn = getItem(position);
        // The superclass inflates the row and fills vcc_name from toString; both text views are
        // then overwritten from the notification.
        View view = super.getView(position, convertView, parent);
        ((TextView)view.findViewById(R.id.vcc_name)).setText(vn.getTitle());
        ((TextView)view.findViewById(R.id.vcc_summary)).setText(vn.getSummary());
        return view;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final VaccinationNotification vaccinationNotification = getItem(position);
		Intent intent = new Intent(activity, NotificationActivity.class);
        intent.putExtra("child", vaccinationNotification.getChild().getId());
        // The due day is passed twice, as an int under days and as the original long under
        // daysGroup.
        intent.putExtra("days", (int)vaccinationNotification.getVaccination().getVaccinationDateByDays() );
        intent.putExtra("daysGroup", vaccinationNotification.getVaccination()
                .getVaccinationDateByDays());
        NotificationManager notificationManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag is the vaccination id, and the ids are Integer.MAX_VALUE minus the child id and
        // the child id itself, the same pair NewVaccineAdapter cancels after a vaccine is
        // recorded.
        notificationManager.cancel(
                "" + vaccinationNotification.getVaccination().getId(),
                Integer.MAX_VALUE - vaccinationNotification.getChild().getId());
        notificationManager.cancel(
                "" + vaccinationNotification.getVaccination().getId(),
                vaccinationNotification.getChild().getId());
        remove(vaccinationNotification);
        // CLEAR_TOP brings an existing NotificationActivity forward and drops the activities above
        // it instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
	}
   
}
