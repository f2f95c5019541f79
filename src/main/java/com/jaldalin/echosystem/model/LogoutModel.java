/*
 * Mirrors a logout response shaped like LoginModel's, with Message, Result and Duration at both
 * levels, but each Body carries only a Result.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class LogoutModel {

    public String Message;
    public Boolean Result;
    public int Duration;
    public List<Responses> Responses;

    public class Responses{
        public Boolean Result;
        public String Message;
        public String Id;
        public int Duration;
        public Body Body;

        public class Body{
            public Boolean Result;

        }

    }

}
