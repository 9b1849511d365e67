/*
 * Serializable holder for the three report identifiers: app id, object name and object entity id.
 * The fields are public as well as wrapped by getters and setters, so Gson writes them under their
 * field names.
 */
package com.synero.module.shareandreport.bean;

import java.io.Serializable;

public class ReportBean implements Serializable {
        public ReportBean(String appid, String object_name, String object_entity_id) {
                this.appid = appid;
                this.object_name = object_name;
                this.object_entity_id = object_entity_id;
        }

        /**
         * Leaves all three fields null; the report flow in the popup uses this constructor and
         * then assigns the public fields directly.
         */
        public ReportBean(){

        }

    public  String appid ;
    public String object_name ;
    public String object_entity_id ;

        public String getAppid() {
                return appid;
        }

        public void setAppid(String appid) {
                this.appid = appid;
        }

        public String getObject_name() {
                return object_name;
        }

        public void setObject_name(String object_name) {
                this.object_name = object_name;
        }

        public String getObject_entity_id() {
                return object_entity_id;
        }

        public void setObject_entity_id(String object_entity_id) {
                this.object_entity_id = object_entity_id;
        }
}
