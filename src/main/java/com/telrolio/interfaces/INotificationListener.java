/*
 * Callbacks for approving or declining a booking notification at a list position.
 */
package com.telrolio.interfaces;

import com.telrolio.models.Notification;

public interface INotificationListener {
    void BookingApprove(Notification notification, int position);

    void BookingDecline(Notification notification, int position);
}
