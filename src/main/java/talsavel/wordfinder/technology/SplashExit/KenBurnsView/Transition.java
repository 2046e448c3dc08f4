package talsavel.wordfinder.technology.SplashExit.KenBurnsView;

/**
 * One step of a Ken Burns pan and zoom, as a TransitionGenerator hands it out.
 */
public class Transition {
}
