// Stand-in for the UC attribution library's config source type (crypto.AppContainer is the one in use).
package app.device;

public interface ConfigSource {
}
