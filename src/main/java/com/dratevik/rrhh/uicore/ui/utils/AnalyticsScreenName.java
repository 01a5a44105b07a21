/*
 * Fixed screen labels, in Spanish, sent to analytics as exact text; the constants are kept sorted
 * by name.
 */
package com.dratevik.rrhh.uicore.ui.utils;

/**
 * Screen names sent to analytics.
 */
public class AnalyticsScreenName {
    /**
     * This constant lacks the NAME_ part of the other constant names; use it as it stands.
     */
    public static final String SCREEN_BENEFIT_INSTITUTIONAL_LIST = "Beneficios institucionales";
    public static final String SCREEN_NAME_BENEFIT_DETAIL = "Detalle de beneficio";
    public static final String SCREEN_NAME_BENEFIT_EXCHANGE_LIST = "Beneficios canjeados";
    /**
     * Several labels hold ñ or accented letters, so the source must be compiled as UTF-8 or the
     * sent text changes.
     */
    public static final String SCREEN_NAME_BIRTHDAY_LIST = "Cumpleaños";
    public static final String SCREEN_NAME_CHANGE_PASSWORD = "Cambiar contraseña";
    /**
     * Create, detail and list of conversations are three labels; each screen uses the one for its
     * own step.
     */
    public static final String SCREEN_NAME_CHAT_CREATE = "Nueva conversación";
    public static final String SCREEN_NAME_CHAT_DETAIL = "Conversación";
    public static final String SCREEN_NAME_CHAT_LIST = "Conversaciones";
    public static final String SCREEN_NAME_CHECKIN = "Check-in";
    public static final String SCREEN_NAME_DIRECTORY_DETAIL = "Detalle de directorio";
    public static final String SCREEN_NAME_DIRECTORY_FILTER = "Filtro de directorio";
    public static final String SCREEN_NAME_DIRECTORY_LIST = "Directorio";
    public static final String SCREEN_NAME_DIRECTORY_SORT = "Orden de directorio";
    public static final String SCREEN_NAME_EVENTS_LIST = "Eventos";
    public static final String SCREEN_NAME_EVENT_DETAIL = "Detalle de evento";
    /**
     * This label and the splash label start with the same word but are different strings, so
     * reports keep the two screens apart.
     */
    public static final String SCREEN_NAME_HOME_LIST = "Inicio";
    public static final String SCREEN_NAME_LAUNCH_MENU_LIST = "Menús de almuerzo";
    public static final String SCREEN_NAME_LAUNCH_MENU_REQUEST = "Pedido de almuerzo";
    /**
     * Listed as pending here and as approval further down, these are two screens with two labels.
     */
    public static final String SCREEN_NAME_LICENSE_PENDING = "Licencias pendientes";
    public static final String SCREEN_NAME_LOGGED_USER_PROFILE = "Mi perfil";
    public static final String SCREEN_NAME_LOGIN = "Ingreso";
    /**
     * Cart and list are distinct medicine screens.
     */
    public static final String SCREEN_NAME_MEDICINE_CART = "Carrito de medicamentos";
    public static final String SCREEN_NAME_MEDICINE_LIST = "Medicamentos";
    public static final String SCREEN_NAME_MEMORY_GAME = "Memoria";
    public static final String SCREEN_NAME_NEWS_DETAIL = "Detalle de novedad";
    public static final String SCREEN_NAME_NEWS_LIST = "Novedades";
    public static final String SCREEN_NAME_NOTIFICATION_CENTER = "Notificaciones";
    public static final String SCREEN_NAME_RAFFLE_DETAIL = "Detalle de sorteo";
    public static final String SCREEN_NAME_RAFFLE_LIST = "Sorteos";
    /**
     * This label extends the recovery label with a suffix, so it stays a separate screen.
     */
    public static final String SCREEN_NAME_RECOVERY_CHANGE_PASSWORD = "Recuperar contraseña - cambio";
    public static final String SCREEN_NAME_RECOVERY_PASSWORD = "Recuperar contraseña";
    /**
     * Requesting a license and viewing its information have separate labels.
     */
    public static final String SCREEN_NAME_REQUEST_LICENSE = "Solicitar licencia";
    public static final String SCREEN_NAME_REQUEST_LICENSE_INFORMATION = "Información de licencia";
    public static final String SCREEN_NAME_SPLASH = "Inicio de la aplicación";
    /**
     * Assign, detail, history and ranking are four separate stars screens.
     */
    public static final String SCREEN_NAME_STARS_ASSIGN = "Dar estrella";
    public static final String SCREEN_NAME_STARS_DETAIL = "Detalle de estrellas";
    public static final String SCREEN_NAME_STARS_HISTORY = "Historial de estrellas";
    public static final String SCREEN_NAME_STARS_RANKING = "Ranking de estrellas";
    /**
     * Surveys and trivias each have list, detail and questions screens.
     */
    public static final String SCREEN_NAME_SURVEY_DETAIL = "Detalle de encuesta";
    public static final String SCREEN_NAME_SURVEY_LIST = "Encuestas";
    public static final String SCREEN_NAME_SURVEY_QUESTIONS = "Preguntas de encuesta";
    public static final String SCREEN_NAME_TRIVIA_DETAIL = "Detalle de trivia";
    public static final String SCREEN_NAME_TRIVIA_LIST = "Trivias";
    public static final String SCREEN_NAME_TRIVIA_QUESTIONS = "Preguntas de trivia";
    public static final String SCREEN_NAME_USER_FEEDBACK = "Sugerencias";
    public static final String SCREEN_NAME_VALIDATE_LICENSE = "Aprobar licencias";
    public static final String SCREEN_NAME_WALL_DETAIL = "Detalle de muro";
    public static final String SCREEN_NAME_WALL_LIST = "Muro";
}
