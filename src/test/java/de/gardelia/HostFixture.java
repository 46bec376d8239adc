/*
 * Runs a JiraHost for one JUnit rule scope. before() loads the sample data, lets the constructor's
 * callback change the host, then starts it and records the base URL that call() and get() put in
 * front of each path. after() stops the host and rethrows any failure unchecked. All requests go
 * through one shared HttpClient.
 */
package de.gardelia;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.function.Consumer;

import jirahost.JiraHost;

import org.junit.rules.ExternalResource;

/** The stand-in Jira host with the sample data on a free port, called over HTTP as a user of the data or anonymously. */
public class HostFixture extends ExternalResource {
    public JiraHost host;
    public String baseUrl;
    private final HttpClient client = HttpClient.newHttpClient();
    private final Consumer<JiraHost> beforeStart;

    public HostFixture(Consumer<JiraHost> beforeStart) {
        this.beforeStart = beforeStart;
    }

    public HostFixture() {
        this(host -> { });
    }

    @Override
    protected void before() throws Exception {
        host = new JiraHost(Paths.get("stubs/sample-data.json"));
        // The callback runs before start, so anything it registers is already there when the host
        // begins serving.
        beforeStart.accept(host);
        // Port 0 asks for a free port, and the port that start returns goes into the URL, so every
        // path passed to call() comes after the /jira context.
        baseUrl = "http://localhost:" + host.start(0) + "/jira";
    }

    @Override
    protected void after() {
        try {
            host.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public HttpResponse<String> call(String method, String path, String user, String body) throws Exception {
        // A null body sends no content, and every request carries the JSON content type, including
        // GET and DELETE.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(baseUrl + path)).header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (user != null) {
            // The password part is always the fixed text any, so callers differ only by user name;
            // a null user sends no Authorization header and stays anonymous.
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":any").getBytes(StandardCharsets.UTF_8)));
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    public HttpResponse<String> get(String path, String user) throws Exception {
        return call("GET", path, user, null);
    }
}
