/*
 * Starts the Spring Boot application and, once the context is ready, publishes ten JAX-WS web
 * services. Each service sits at the base address from the sef.endereco property plus a suffix
 * from ServiceTypes. Spring injects the controllers into lancaServicos, and each service
 * implementation gets the subset it needs. The same controller instances are shared by every
 * endpoint, and all ten receive resultadoController and dafController.
 */
package br.edu.welvorix.lased.daf;

import br.edu.welvorix.lased.daf.domain.controller.AutDafController;
import br.edu.welvorix.lased.daf.domain.controller.CertificadoSefController;
import br.edu.welvorix.lased.daf.domain.controller.ContribuinteController;
import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.controller.FabricanteController;
import br.edu.welvorix.lased.daf.domain.controller.ModeloDafController;
import br.edu.welvorix.lased.daf.domain.controller.NonceController;
import br.edu.welvorix.lased.daf.domain.controller.PafContribuinteController;
import br.edu.welvorix.lased.daf.domain.controller.RegistroDafController;
import br.edu.welvorix.lased.daf.domain.controller.ResultadoController;
import br.edu.welvorix.lased.daf.domain.controller.SoftwareBasicoController;
import br.edu.welvorix.lased.daf.domain.controller.TempController;
import br.edu.welvorix.lased.daf.services.DAFAlteracaoModoOperacaoImpl;
import br.edu.welvorix.lased.daf.services.DAFAtualizacaoCertificadoImpl;
import br.edu.welvorix.lased.daf.services.DAFAvisoExtravioImpl;
import br.edu.welvorix.lased.daf.services.DAFConsultaDispositivoImpl;
import br.edu.welvorix.lased.daf.services.DAFConsultaSBImpl;
import br.edu.welvorix.lased.daf.services.DAFInformaCertificadoImpl;
import br.edu.welvorix.lased.daf.services.DAFRegistroDispositivoImpl;
import br.edu.welvorix.lased.daf.services.DAFRemocaoRegistroImpl;
import br.edu.welvorix.lased.daf.services.DAFResultadoAutorizacaoImpl;
import br.edu.welvorix.lased.daf.services.DAFSolicitarChavePAFImpl;
import br.edu.welvorix.lased.daf.utils.types.ServiceTypes;

import javax.xml.ws.Endpoint;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.PropertySource;

@SpringBootApplication
@PropertySource("classpath:application.properties")
public class DAFServicePublisher {

	/**
	 * SpringApplication.run returns only after all CommandLineRunners have finished, so the second
	 * message is printed after every endpoint has been published.
	 */
	public static void main(String[] args) {
		System.out.println("Iniciando serviços....");
		SpringApplication.run(DAFServicePublisher.class, args);	
		System.out.println("Serviços disponíveis...");
	}
	
	/**
	 * No separator is added when building addresses, so this value and each ServiceTypes suffix
	 * must join directly into a full endpoint URL.
	 */
	@Value("${sef.endereco}")
    private String DAF_ENDERECO;
	
	/**
	 * The JAXB property is set when the bean is created, which is before the returned runner
	 * publishes any endpoint.
	 */
	@Bean
	public CommandLineRunner lancaServicos(AutDafController autDafController,
			ContribuinteController contribuinteController, DafController dafController,
			FabricanteController fabricanteController, ModeloDafController modeloDafController,
			NonceController nonceController, PafContribuinteController pafContribuinteController,
			RegistroDafController registroDafController, ResultadoController resultadoController,
			CertificadoSefController certificadoSefController, SoftwareBasicoController softwareBasicoController,
			TempController tempController) {
		// Define a implementação JAXB usada pelos serviços publicados
		System.setProperty("javax.xml.bind.JAXBContext", "com.sun.xml.internal.bind.v2.ContextFactory");
		// The runner reads DAF_ENDERECO only when it runs, after field injection is done.
		// Endpoints are published one by one, so an exception from any publish call stops startup
		// and leaves the remaining services unpublished.
		return args -> {
			// Registration needs the widest set of controllers (nine), covering taxpayer,
			// manufacturer, model, nonce, certificate and basic-software data.
			Endpoint.publish(DAF_ENDERECO + ServiceTypes.DAF_REGISTRO.servico,
					new DAFRegistroDispositivoImpl(resultadoController, registroDafController, contribuinteController,
							fabricanteController, nonceController, modeloDafController, dafController,
							certificadoSefController, softwareBasicoController));
			// Removal and operating-mode change are the only services given tempController.
			Endpoint.publish(DAF_ENDERECO + ServiceTypes.DAF_REMOCAO.servico,
					new DAFRemocaoRegistroImpl(resultadoController, registroDafController, dafController,
							nonceController, tempController, modeloDafController, certificadoSefController));
			Endpoint.publish(DAF_ENDERECO + ServiceTypes.DAF_CERTIFICADO.servico,
					new DAFAtualizacaoCertificadoImpl(resultadoController, pafContribuinteController,
							modeloDafController, dafController, fabricanteController, registroDafController,
							softwareBasicoController, certificadoSefController));
			// Authorization result is the only service given autDafController.
			Endpoint.publish(DAF_ENDERECO + ServiceTypes.DAF_AUTORIZACAO.servico,
					new DAFResultadoAutorizacaoImpl(resultadoController, autDafController, dafController));
			Endpoint.publish(DAF_ENDERECO + ServiceTypes.DAF_CONSULTA.servico,
					new DAFConsultaSBImpl(resultadoController, dafController, softwareBasicoController,
							registroDafController, modeloDafController, fabricanteController,
							pafContribuinteController, certificadoSefController));
			Endpoint.publish(DAF_ENDERECO + ServiceTypes.DAF_CONSULTA_DISP.servico,
					new DAFConsultaDispositivoImpl(resultadoController, dafController, registroDafController,
							softwareBasicoController));
			Endpoint.publish(DAF_ENDERECO + ServiceTypes.DAF_EXTRAVIO.servico,
					new DAFAvisoExtravioImpl(resultadoController, dafController, registroDafController));
			// Loss notice and PAF key request receive the same three controllers.
			Endpoint.publish(DAF_ENDERECO + ServiceTypes.DAF_CHAVE_PAF.servico,
					new DAFSolicitarChavePAFImpl(resultadoController, dafController, registroDafController));
			Endpoint.publish(DAF_ENDERECO + ServiceTypes.DAF_MODO_OPERACAO.servico,
					new DAFAlteracaoModoOperacaoImpl(resultadoController, registroDafController, nonceController,
							dafController, tempController));
			Endpoint.publish(DAF_ENDERECO + ServiceTypes.DAF_INFORMA.servico,
					new DAFInformaCertificadoImpl(resultadoController, dafController, registroDafController,
							modeloDafController, certificadoSefController));
		};
	}
	
}
