package com.calnovio.ajl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * Simple mail sender configured from a properties file.
 */
public class Mail {

  /**
   * setConfig loads the file into this object, so values from the file replace those set earlier
   * by setSSL or setSMTPCredentials. Call setConfig first.
   */
  private Properties config = new Properties();
  private static Logger log = Logger.getLogger(Mail.class);

  /**
   * Bare-bones test harness to demonstrate this class.
   */
  public static void main(final String... aArguments) {
    Mail mail = new Mail();
    mail.setConfig("etc/mail.config");
    mail.send("ajl@mail.example", "someone@mail.example", "Testing java mail", "this is the body");
  }

  /**
   * Path of the properties file holding the mail configuration.
   */
  private String configFile;

  /**
   * Set the configuration file for this class and load it.
   *
   * @param aFile The path of the properties file containing the configuration.
   */
  public void setConfig(String aFile) {
    configFile = aFile;
    loadConfig();
  }

  /**
   * Enable/Disable SSL Connections
   */
  private boolean useSSL = false;

  public void setSSL(boolean useSSL) {
    this.useSSL = useSSL;
    config.setProperty("mail.smtp.ssl.enable", Boolean.valueOf(useSSL).toString());
    // For example, setSSL(true) sets mail.smtp.ssl.enable "true" and port "465", and setSSL(false)
    // sets "false" and "25".
    config.setProperty("mail.smtp.port", useSSL ? "465" : "25");
  }

  /**
   * Should SMTP Authentication be used
   */
  private boolean useAuth = false;
  /**
   * SMTP User
   */
  private String smtpUser;
  /**
   * SMTP Password
   */
  private String smtpPass;

  /**
   * Set SMTP Credentials
   *
   * @param user
   * @param pwd
   */
  public void setSMTPCredentials(String user, String pwd) {
    this.smtpUser = user;
    this.smtpPass = pwd;
    this.useAuth = true;
    config.setProperty("mail.smtp.auth", "true");
  }

  /**
   * Send mail method.
   *
   * @param from the from address.
   *
   * @param to The single recip for now.
   *
   * @param subject
   *
   * @param body
   */
  public void send(final String from, final String to,
      final String subject, final String body) {

    // A session of this Mail's own config, so each Mail sends with its own settings.
    Session session = Session.getInstance(config, (this.useAuth ? new SMTPAuthenticator() : null));

    MimeMessage message = new MimeMessage(session);
    try {
      message.setFrom(new InternetAddress(from));
      message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
      message.setSubject(subject);
      message.setText(body);
      log.info("calling send message: to:" + to + " subject:" + subject);
      // A failure to send is thrown to the caller.
      Transport.send(message);
    } catch (MessagingException ex) {
      throw new CheckedExceptionWrapper(ex, "Cannot send email.");
    }
  }

  /**
   * Load configuration for this class.
   *
   * Reads the configuration file as specified in setConfig.
   *
   * @see #setConfig
   */
  private void loadConfig() {
    InputStream input = null;

    try {
      input = new FileInputStream(configFile);
      //load a properties file
      config.load(input);
    } catch (IOException ex) {
      // A missing or unreadable file leaves config with whatever it already held.
      log.error("Cannot open mail config " + configFile, ex);
    } finally {
      try {
        if (input != null) {
          input.close();
        }
      } catch (IOException ex) {
        //ignore
      }
    }
  }

  /**
   * SMTPAuthenticator
   */
  private class SMTPAuthenticator extends Authenticator {

    /**
     * Credentials are read when authentication happens, so the latest values set are used.
     */
    public PasswordAuthentication getPasswordAuthentication() {
      return new PasswordAuthentication(smtpUser, smtpPass);
    }
  }
}
