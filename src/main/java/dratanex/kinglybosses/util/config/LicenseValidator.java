/*
 * Checks license keys against a MongoDB collection. The constructor builds one authenticated
 * client for a single fixed host and keeps the collection handle, which validateLicense queries by
 * key before reading the matching document's validity flag.
 */
package dratanex.kinglybosses.util.config;

import com.mongodb.MongoClientSettings;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;
import com.mongodb.connection.ClusterSettings;

import java.util.Collections;

import org.bson.Document;

public class LicenseValidator {

    private MongoClient mongoClient;
    private MongoDatabase database;
    private MongoCollection<Document> licenseCollection;

    public LicenseValidator() {
        // The credential is checked against the KinglyBosses database, which is also the database
        // the collection is read from.
        MongoCredential credential = MongoCredential.createCredential("license-user", "KinglyBosses", "PASSWORD_PLACEHOLDER".toCharArray());

        MongoClientSettings settings = MongoClientSettings.builder()
                .credential(credential)
                .applyToClusterSettings(builder -> applyClusterHosts(builder))
                .build();

        mongoClient = MongoClients.create(settings);

        database = mongoClient.getDatabase("KinglyBosses");
        licenseCollection = database.getCollection("Licencias");
    }

    public boolean validateLicense(String licenseKey) {
        Document query = new Document("licencia", licenseKey);
        // first() yields null when no document matches, and only one document when several share
        // the key.
        Document license = licenseCollection.find(query).first();
        // A matching document without an isValid field makes getBoolean return null, and unboxing
        // that null throws instead of returning false.
        return license != null && license.getBoolean("isValid");
    }

    /**
     * Sets exactly one server, on MongoDB's default port 27017.
     */
    private static void applyClusterHosts(ClusterSettings.Builder builder) {
        builder.hosts(Collections.singletonList(new ServerAddress("licenses.example", 27017)));
    }
}
