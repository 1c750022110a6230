package example;

/**
 * Plays the PLM server's part for each job of the five plug-ins: it creates the stand-in context
 * and data, calls the entry class the server would call, and prints what came back.
 */
public class Main {
  /**
   * Runs the FL jobs, then the creation delegates, then the drawing promotions.
   */
  public static void main(String[] args) throws Exception {
    FLModelerJobs.run();
    CreationDelegateJobs.run();
    DrawingPromotionJobs.run();
  }

  static void title(String text) {
    System.out.println();
    System.out.println("== " + text);
  }

  static void show(String input, Object result) {
    System.out.println("  " + input + " -> " + result);
  }
}
