#!/usr/bin/env bash
# Starts the real message brokers that the push-stack tests use, on this machine: mosquitto
# (MQTT, 127.0.0.1:1883) and RabbitMQ (AMQP, 5672) with the user RabbitMQClient signs in as.
set -u
pgrep -x mosquitto >/dev/null || mosquitto -d -p 1883
rabbitmqctl status >/dev/null 2>&1 || rabbitmq-server -detached
rabbitmqctl await_startup >/dev/null
rabbitmqctl list_users 2>/dev/null | grep -q '^admin' || rabbitmqctl add_user admin PASSWORD_PLACEHOLDER >/dev/null
rabbitmqctl set_permissions -p / admin '.*' '.*' '.*' >/dev/null
