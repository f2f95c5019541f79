/*
 * Mirrors a nested response whose Records hold a list of Master rows and a OneToManies part. Each
 * Master row carries four card images, each stored as four flat Strings named by a shared prefix
 * with the suffixes _FileSize, _FileName, _FileMime and _FileBody.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class ProfileAttachModel {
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
            public int Count;
            public Records Records;

            public class Records{
                public List<Master> Master;
                public OneToManies OneToManies;

                public class Master{
                    public int Id;
                    /**
                     * Each four-field group lines up with the four Strings of NewFileObj, as new
                     * NewFileObj(X_FileBody, X_FileName, X_FileSize, X_FileMime); that constructor
                     * takes the body first and the size third, unlike the order declared here.
                     */
                    public String NakhebCard_Front_FileSize;
                    public String NakhebCard_Front_FileName;
                    public String NakhebCard_Front_FileMime;
                    public String NakhebCard_Front_FileBody;
                    public String NationalCard_Front_FileSize;
                    public String NationalCard_Front_FileName;
                    public String NationalCard_Front_FileMime;
                    public String NationalCard_Front_FileBody;
                    public String NationalCard_Behind_FileSize;
                    public String NationalCard_Behind_FileName;
                    public String NationalCard_Behind_FileMime;
                    public String NationalCard_Behind_FileBody;
                    public String MaskanCard_Front_FileSize;
                    public String MaskanCard_Front_FileName;
                    public String MaskanCard_Front_FileMime;
                    public String MaskanCard_Front_FileBody;

                }

                public class OneToManies{

                    public List<Members_R_Assessments> Members_R_Assessments;

                    public class Members_R_Assessments{

                    }

                }

            }

        }

    }
}
