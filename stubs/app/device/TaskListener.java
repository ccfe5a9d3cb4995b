// Stand-in for the UC attribution library's agent type (SdkEngine holds its TagentManager as one).
package app.device;

public interface TaskListener {
}
