// Stands in for Realm Java, which can't run on this host (native library, Gradle bytecode
// transformer). See Realm.java for the in-memory model this replacement follows.
package io.realm;

/**
 * Names one in-memory store (the file name, "default.realm" unless set) and how to open it: the
 * schema version and migration, and the encryption key that the store keeps and checks.
 */
public class RealmConfiguration {

    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final String realmFileName;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final byte[] encryptionKey;

    private RealmConfiguration(Builder builder) {
        realmFileName = builder.fileName;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        encryptionKey = builder.key;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public byte[] getEncryptionKey() {
        return encryptionKey == null ? null : encryptionKey.clone();
    }

    public static class Builder {
        private String fileName = DEFAULT_REALM_NAME;
        private long schemaVersion;
        private RealmMigration migration;
        private byte[] key;

        public Builder() {
        }

        public Builder schemaVersion(long schemaVersion) {
            // A negative version is taken here, where Realm throws IllegalArgumentException.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            // A key of any length is taken, where Realm throws IllegalArgumentException unless the
            // key is 64 bytes long.
            this.key = key.clone();
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
