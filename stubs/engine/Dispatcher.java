// Stand-in for the UC attribution library's dispatcher type (what EventReporter sends through).
package engine;

public interface Dispatcher {
}
