package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.Nonce;
import br.edu.welvorix.lased.daf.domain.repository.NonceRepository;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

@Controller
@Transactional
@PropertySource("classpath:application.properties")
public class NonceController {

  private static final Logger log = LoggerFactory.getLogger(NonceController.class);

  private final NonceRepository nonceRepository;

  /**
   * 3000 is used when the property is absent. The unit is whatever Nonce.setExpiration applies.
   */
  @Value("${redis.expiration.nonce:3000}")
  private int redisExpiration;

  @Autowired
  public NonceController(NonceRepository nonceRepository) {
    this.nonceRepository = nonceRepository;
  }

  /**
   * Recupera o valor do nonce a partir da chave especificada.
   * 
   * @param chave chave de identificação do Nonce.
   * 
   * @return valor do nonce.
   */
  public String getNonce(String chave) {
    try {
      Optional<Nonce> n = nonceRepository.findById(chave);
      return n.map(Nonce::getValor).orElse(null);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }

  /**
   * Método responsável por gerar um valor aleatório para um nonce e armazenar esta informação com
   * tempo de expiração, retornando o valor gerado para identificação do nonce.
   * 
   * @param chave valor da chave de identificação do nonce gerado.
   * 
   * @return valor do nonce.
   */
  public String novoNonce(String chave) {
    try {
      SecureRandom random = new SecureRandom();
      // 16 random bytes encode to 24 Base64 characters ending in "==", so the stored value has 22
      // characters once padding is removed. The URL alphabet uses '-' and '_' in place of '+' and
      // '/'.
      byte[] bytes = new byte[16];
      random.nextBytes(bytes);
      String nonceValor = Base64.getUrlEncoder().encodeToString(bytes);
      // remove padding
      nonceValor = nonceValor.replace("=", "");
      Nonce n = new Nonce(chave, nonceValor);
      n.setExpiration(redisExpiration);
      return nonceRepository.save(n).getValor();
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }
  
  /**
   * Método responsável por remover um nonce previamente cadastrado a partir de sua chave de identificação.
   *
   * @param chave valor da chave de identificação do nonce gerado.
   * @return boolean 
   */
  public boolean removerNonce(String chave) {
    try {
      Optional<Nonce> n = nonceRepository.findById(chave);
      n.ifPresent(nonceRepository::delete);
      // Returns true even when no nonce exists for the key. It returns false only when the lookup
      // or the delete throws.
      return  true;
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return false;
  }

}
