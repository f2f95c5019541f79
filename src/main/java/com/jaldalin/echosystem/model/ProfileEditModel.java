/*
 * Same response envelope as ProfileDataModel, except that each Responses entry carries Body as a
 * plain String.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class ProfileEditModel {

    public List<Responses> Responses;
    public Boolean Result;
    public String Message;
    public int Duration;

    public class Responses {
        public String Body;
        public Boolean Result;
        public String Id;
        public String Message;
        public int Duration;
    }
}
