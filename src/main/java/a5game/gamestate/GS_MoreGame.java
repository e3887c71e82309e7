package a5game.gamestate;

/**
 * PLACEHOLDER for the more-games screen of the larger program; see GS_Stage.
 */
public class GS_MoreGame extends GS_Stage
{
}
