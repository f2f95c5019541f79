// Stand-in for Realm's io.realm.RealmConfiguration (Realm needs Android-only native libraries).
// Names the file that holds the rows: <files dir given to Realm.init>/default.realm.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final File file;
    final boolean deleteRealmIfMigrationNeeded;
    final byte[] encryptionKey;

    RealmConfiguration(Builder b) {
        file = new File(b.directory, "default.realm");
        deleteRealmIfMigrationNeeded = b.deleteRealmIfMigrationNeeded;
        encryptionKey = b.encryptionKey;
    }

    public static class Builder {
        private final File directory;
        private boolean deleteRealmIfMigrationNeeded;
        private byte[] encryptionKey;

        public Builder() {
            directory = Realm.filesDir;
            if (directory == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        /** A file that cannot be read back is deleted (started empty) instead of failing. */
        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        /**
         * Checked for Realm's 64-byte length and kept, but NOT used: the stand-in writes its file
         * as plain JSON.
         */
        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes.");
            }
            encryptionKey = key.clone();
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
