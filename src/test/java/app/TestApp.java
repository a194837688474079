package app;

/** The app of the tests: names its screens as an app that uses the library does. */
public class TestApp extends AppEnvironment {
}
