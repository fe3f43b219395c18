/*
 * A user notification with content, read flag, alert time, sender details, a referenced id and a
 * type string. getDateAlert formats the alert time through KZDateUtils.
 */
package vn.com.renvaro.customer.models;

import vn.com.renvaro.customer.utils.KZDateUtils;

public class KZNotification extends KZBaseModel {

        public String content;
        public boolean isRead;
        public long alertDate;
        public String senderAvatarUrl;
        public String senderName;
        public int     referId;
        public String type;
        /**
         * Static, so one counter is shared by every notification rather than kept per instance.
         */
        public static  int count;

        public String getDateAlert(){
            return KZDateUtils.getDateString(this.alertDate);
        }

}
